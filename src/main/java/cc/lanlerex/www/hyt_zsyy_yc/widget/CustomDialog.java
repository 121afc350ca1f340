/*
 * Builds a themed Dialog from an inflated layout, filling its title, message or custom content,
 * and two buttons from values collected on a fluent Builder. The setters only store fields, and
 * create() reads them once, so a setter called afterwards does not change a dialog already made. A
 * null text hides its view. The custom view is shown only when no message was set. A button click
 * is forwarded to its stored listener with the dialog and the positive or negative id, and nothing
 * here dismisses the dialog.
 */
package cc.lanlerex.www.hyt_zsyy_yc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.lanlerex.www.hyt_zsyy_yc.R;

/**
 * 自定义对话框：标题、提示内容（或自定义内容）、确定和取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 自定义内容，没有设置提示内容时显示
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated without a parent because the dialog window becomes the parent when
            // setContentView is called below.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);

            // 标题
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            // GONE rather than INVISIBLE, so a missing title takes no space in the layout.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // 确定按钮
            Button positiveButton = (Button) layout.findViewById(R.id.dialog_positive_button);
            setButton(dialog, positiveButton, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);

            // 取消按钮
            Button negativeButton = (Button) layout.findViewById(R.id.dialog_negative_button);
            setButton(dialog, negativeButton, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);

            // 提示内容，没有时显示自定义内容
            TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
            LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.dialog_content);
            // The message wins: when both a message and a content view are set, the content view
            // is never added.
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                if (contentView != null) {
                    // A view can have only one parent, so calling create() twice with the same
                    // content view makes Android throw an IllegalStateException on the second add.
                    contentLayout.addView(contentView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * A null text hides the button and leaves it without a click handler. A non-null text
         * needs a non-null listener, because the handler below calls it without checking.
         */
        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener shared by both
                    // buttons can tell them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
