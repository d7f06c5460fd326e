package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean fullScreen = false;

    public c.j.a.f_2 loadingHud;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        AppActivityManager.getInstance().addActivity(this);
        c.j.a.f_2 hud = c.j.a.f_2.a(this);
        hud.a(c.j.a.f_2.d_2.SPIN_INDETERMINATE);
        hud.a(50, 50);
        loadingHud = hud;
        initView();
        initData();
        initListener();
    }

    public void setLoading(boolean show) {
        if (show) {
            if (!loadingHud.b()) {
                loadingHud.c();
            }
        } else {
            if (loadingHud.b()) {
                loadingHud.a();
            }
        }
    }

    public final String className = this.getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract class SingleClickListener implements View.OnClickListener {

        public long lastClickTime = 0L;

        public abstract void onSingleClick(View v);

        @Override
        public void onClick(View v) {
            c.c.a.s0.a_2.a(v);
            long nowTime = System.currentTimeMillis();
            long deltaTime = nowTime - lastClickTime;
            if (deltaTime < 1000L) {
                return;
            }
            lastClickTime = nowTime;
            onSingleClick(v);
        }
    }
}
