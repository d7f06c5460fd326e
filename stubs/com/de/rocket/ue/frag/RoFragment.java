package com.de.rocket.ue.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import c.f.a.e.c.a_2;

/**
 * Stand-in for the page framework's fragment: inflates {@link #x()}, puts each view into the field
 * annotated with its id, then calls {@link #a(View)}. {@link #a} is its activity.
 */
public abstract class RoFragment extends Fragment {

    public Activity a;

    /** the page's layout */
    public abstract int x();

    /** the page is ready */
    public abstract void a(View rootView);

    /** data handed to the page */
    public void a(Object data) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        a = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(x(), container, false);
        for (Class<?> type = getClass(); type != RoFragment.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                a_2 inject = field.getAnnotation(a_2.class);
                if (inject != null) {
                    try {
                        field.setAccessible(true);
                        field.set(this, root.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        a(root);
        return root;
    }

    /** toast */
    public void c(String text) {
        Toast.makeText(a, text, Toast.LENGTH_SHORT).show();
    }
}
