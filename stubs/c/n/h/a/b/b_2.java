package c.n.h.a.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import c.n.h.a.a.c_2;

import com.tencent.tmsecure.dksdk.R;

import java.util.List;

/** Stand-in: the trial SDK's tried-game list adapter under the name the app calls (an SDK the app carries, not rebuilt here). */
public class b_2 extends ArrayAdapter<c_2> {

    final int layout;

    public b_2(Context context, int layout, List<c_2> games, int time) {
        super(context, layout, games);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        c_2 game = getItem(position);
        c.a.a.b_2.a(getContext()).a(game.iconUrl).a(60, 60).a((ImageView) row.findViewById(R.id.game_icon));
        ((TextView) row.findViewById(R.id.game_name)).setText(game.subtitle);
        return row;
    }
}
