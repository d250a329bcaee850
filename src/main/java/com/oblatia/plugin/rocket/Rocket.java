package com.oblatia.plugin.rocket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.plugin.rocket.annotation.Button;
import com.oblatia.plugin.rocket.annotation.CheckBox;
import com.oblatia.plugin.rocket.annotation.EditText;
import com.oblatia.plugin.rocket.annotation.Order;
import com.oblatia.plugin.rocket.annotation.TextArea;
import com.oblatia.plugin.rocket.annotation.Title;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a developer panel built from a {@link RocketConfig}: one entry per annotated method, in
 * {@link Order}; text areas show what the method returns, buttons and check boxes call it, and a
 * text field passes its text. Check box states are kept (unless marked temporary).
 */
public class Rocket {

    private final Activity activity;

    private Rocket(Activity activity) {
        this.activity = activity;
    }

    public static Rocket with(Activity activity) {
        return new Rocket(activity);
    }

    public void show(Class<? extends RocketConfig> configClass) {
        final RocketConfig config;
        try {
            java.lang.reflect.Constructor<? extends RocketConfig> c = configClass.getDeclaredConstructor();
            c.setAccessible(true);
            config = c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot make " + configClass.getName(), e);
        }
        config.setContext(activity);
        final SharedPreferences states = activity.getSharedPreferences("rocket_" + configClass.getSimpleName(), Context.MODE_PRIVATE);

        List<Method> methods = new ArrayList<Method>();
        for (Method m : configClass.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Button.class) || m.isAnnotationPresent(CheckBox.class)
                    || m.isAnnotationPresent(EditText.class) || m.isAnnotationPresent(TextArea.class)) {
                methods.add(m);
            }
        }
        Collections.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return Integer.compare(order(a), order(b));
            }
        });

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        for (final Method m : methods) {
            m.setAccessible(true);
            Title title = m.getAnnotation(Title.class);
            if (title != null) {
                TextView t = new TextView(activity);
                t.setText(title.value());
                t.setPadding(0, pad, 0, pad / 3);
                list.addView(t);
            }
            if (m.isAnnotationPresent(TextArea.class)) {
                TextView area = new TextView(activity);
                area.setTextIsSelectable(true);
                area.setText(String.valueOf(call(config, m)));
                list.addView(area);
            } else if (m.isAnnotationPresent(Button.class)) {
                android.widget.Button b = new android.widget.Button(activity);
                b.setText(m.getAnnotation(Button.class).value());
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(config, m);
                    }
                });
                list.addView(b);
            } else if (m.isAnnotationPresent(CheckBox.class)) {
                final boolean temp = m.getAnnotation(CheckBox.class).isTemp();
                final String key = m.getName();
                android.widget.CheckBox box = new android.widget.CheckBox(activity);
                box.setText(title != null ? title.value() : m.getName());
                box.setChecked(!temp && states.getBoolean(key, false));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!temp) states.edit().putBoolean(key, isChecked).apply();
                        call(config, m, isChecked);
                    }
                });
                list.addView(box);
            } else if (m.isAnnotationPresent(EditText.class)) {
                final android.widget.EditText input = new android.widget.EditText(activity);
                input.setHint(m.getAnnotation(EditText.class).value());
                list.addView(input);
                android.widget.Button go = new android.widget.Button(activity);
                go.setText(android.R.string.ok);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(config, m, input.getText().toString());
                    }
                });
                list.addView(go);
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        new AlertDialog.Builder(activity).setView(scroll).setPositiveButton(android.R.string.ok, null).show();
    }

    private static int order(Method m) {
        Order o = m.getAnnotation(Order.class);
        return o == null ? Integer.MAX_VALUE : o.value();
    }

    private static Object call(RocketConfig config, Method m, Object... args) {
        try {
            return m.invoke(config, m.getParameterTypes().length == 0 ? new Object[0] : args);
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return cause.toString();
        }
    }
}
