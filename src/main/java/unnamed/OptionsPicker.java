/*
 * Each call to show builds a new single-choice AlertDialog over the given list and draws each
 * row's text through the listener. A pick, the cancel button, or a back press or outside tap is
 * reported to that same listener. The listener is read when rows are bound and when clicks happen,
 * so setListener may be called before or after show. Without a listener, rows show
 * String.valueOf(item) and choices are dropped.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单列选项弹窗：列出选项（文字由监听器的 getLabel 给出），选中或取消时回调监听器。
 */
public class OptionsPicker<T> {

    public interface OptionsListener<T> {
        String getLabel(T item);

        void onSelected(T item, int index);

        void onCancel();
    }

    private Dialog dialog;
    private OptionsListener<T> listener;

    public void show(Context context, String title, ArrayList<T> options, int selected) {
        // Reuses the platform single-choice row and only swaps its text, so the radio mark still
        // follows the checked index.
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(listener != null ? listener.getLabel(getItem(position)) : String.valueOf(getItem(position)));
                return view;
            }
        };
        // selected is the index checked at first; -1 leaves no row checked.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(adapter, selected, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onSelected(options.get(which), which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public void setListener(OptionsListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Null until show has run; each later show replaces it.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
