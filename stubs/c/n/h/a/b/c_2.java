package c.n.h.a.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import c.n.h.a.a.i_2;

import com.tencent.tmsecure.dksdk.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in: the trial SDK's untried-task list adapter under the name the app calls (an SDK the app
 * carries, not rebuilt here): a row a task, whose button hands the row to the item callback.
 */
public class c_2 extends ArrayAdapter<i_2> {

    /** item callback */
    public interface b_2 {

        void a(int position, int what);
    }

    final int layout;
    final int time;
    final Set<Integer> playedToday = new HashSet<>();
    b_2 callback;

    public c_2(Context context, int layout, List<i_2> tasks, int time) {
        super(context, layout, tasks);
        this.layout = layout;
        this.time = time;
    }

    public void a(b_2 callback) {
        this.callback = callback;
    }

    /** The task at the position was tried today. */
    public void a(int position) {
        playedToday.add(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        i_2 task = getItem(position);
        c.a.a.b_2.a(getContext()).a(task.f).a(60, 60).a((ImageView) row.findViewById(R.id.task_icon));
        ((TextView) row.findViewById(R.id.task_title)).setText(task.c);
        ((TextView) row.findViewById(R.id.task_subtitle)).setText(task.d);
        Button play = row.findViewById(R.id.task_play);
        play.setText(playedToday.contains(position) ? "今日已试玩" : "试玩" + time + "秒");
        play.setOnClickListener(v -> {
            if (callback != null) {
                callback.a(position, time);
            }
        });
        return row;
    }
}
