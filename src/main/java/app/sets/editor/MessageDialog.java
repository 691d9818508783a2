/*
 * A dialog around a caller-supplied content view whose bottom bar and both of its buttons start
 * hidden. Showing either button through showPrimaryButton or showSecondaryButton also makes the
 * bar visible, so the bar only appears once a button is requested. Header and body text are set
 * afterwards by looking their views up in that content.
 */
package app.sets.editor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.util.InsetsUtils;

public class MessageDialog extends Dialog {
    private View content;
    private View bar;
    private Button primaryBtn;
    private Button secondaryBtn;

    public MessageDialog(Context context, View content) {
        super(context, R.style.AppTheme_Dialog_NoDimming);

        // Insets and the dialog background color are applied to the content before it becomes the
        // dialog's view.
        InsetsUtils.applyInsets(content);
        this.content = content;
        content.setBackgroundColor(App.getAttrColor(context, R.attr.dialog_color));

        bar = content.findViewById(R.id.bottomBar);
        bar.setVisibility(View.GONE);
        primaryBtn = bar.findViewById(R.id.primaryButton);
        primaryBtn.setVisibility(View.GONE);
        secondaryBtn = bar.findViewById(R.id.secondaryButton);
        secondaryBtn.setVisibility(View.GONE);

        // setHeaderText and setBodyText look up their views through the dialog, which only finds
        // them once this content is set.
        setContentView(content);
    }

    public interface ButtonClickListener {
        void onClick(Dialog dialog);
    }

    private void showButton(Button button, String text, boolean dismiss, ButtonClickListener listener) {
        bar.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        // text must be non-null; the label is shown upper-cased.
        button.setText(text.toUpperCase());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismiss true the dialog closes before the listener runs, and the listener
                // still receives this dialog; a null listener means the click only closes it, or
                // does nothing when dismiss is false.
                if (dismiss) dismiss();
                if (listener != null) listener.onClick(MessageDialog.this);
            }
        });
    }

    public void showSecondaryButton(boolean dismiss, ButtonClickListener listener) {
        // The secondary button always reads as the cancel string.
        showButton(secondaryBtn, App.getStr(R.string.button_cancel), dismiss, listener);
    }

    public void showPrimaryButton(String text, boolean dismiss, ButtonClickListener listener) {
        showButton(primaryBtn, text, dismiss, listener);
    }

    public Button getPrimaryButton() {
        return primaryBtn;
    }

    public void setHeaderText(String text) {
        TextView label = findViewById(R.id.headerText);
        // Null or empty text hides the header entirely rather than leaving an empty line.
        if (text != null && !text.isEmpty()) {
            label.setText(text);
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }

    public void setBodyText(String str) {
        ((TextView) findViewById(R.id.bodyText)).setText(str);
    }
}
