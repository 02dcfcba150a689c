/*
 * Shows a privacy consent dialog whose message links to the privacy policy page. showIfFirstLaunch
 * reads the "first" flag from the LuckyPrivacy preferences and shows the dialog only while that
 * flag is true or unset. Agreeing writes false so it stays hidden afterwards, while declining
 * leaves the flag, so it appears again on the next call. Each button dismisses the dialog before
 * notifying the optional listener.
 */
package com.galnovan.length.measurement.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.activity.PrivacyActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialog extends Dialog {
    private TextView messageView;
    private QMUIAlphaImageButton negativeButton;
    private QMUIAlphaImageButton positiveButton;
    /**
     * May be null; both click handlers check before calling it.
     */
    public PrivacyListener listener;


    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    private void bindClicks() {
        positiveButton.setOnClickListener(PrivacyDialog.this::onPositiveClick);
        negativeButton.setOnClickListener(PrivacyDialog.this::onNegativeClick);
    }




    private void findViews() {
        negativeButton = findViewById(R.id.negative);
        positiveButton = findViewById(R.id.positive);
        messageView = findViewById(R.id.message);
    }


    /**
     * apply writes the flag in the background, so later showIfFirstLaunch calls return false and
     * the dialog is not offered again.
     */
    private void onPositiveClick(View v) {
        dismiss();
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("first", false)
                .apply();
        if (listener != null) {
            listener.onAgree();
        }
    }

    /**
     * Leaves the preference untouched, so consent is asked again next time.
     */
    private void onNegativeClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onDisagree();
        }
    }


    private void showPrivacyText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("请您先阅读并了解《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.start(getContext(), 0);
            }
        };

        // Offsets 9 to 13, end exclusive, cover the four characters of the policy title inside its
        // brackets; editing the sentence means moving both spans.
        spannable.setSpan(privacy, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(spannable);

        // The colour span is added after the first setText, so only the second setText shows it.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4BD4FF")), 9, 13
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(spannable);
    }

    /**
     * Returns true when the dialog was shown, letting the caller wait for the listener instead of
     * carrying on.
     */
    public static boolean showIfFirstLaunch(Context context, PrivacyListener listener) {
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                .getBoolean("first", true);
        if (first) {
            PrivacyDialog dialog = new PrivacyDialog(context);
            dialog.setListener(listener);
            dialog.show();
        }
        return first;
    }

    public PrivacyDialog setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Only outside touches are blocked; a back press can still cancel, and a cancel reaches
        // neither listener method.
        setCanceledOnTouchOutside(false);
        // The views must be found before showPrivacyText and bindClicks use them.
        findViews();
        showPrivacyText();
        bindClicks();
    }


    @Override
    public void show() {
        super.show();
        // On the first show, onCreate runs inside super.show, so the text is built twice; later
        // shows rebuild it once.
        showPrivacyText();
    }

    public interface PrivacyListener {
        void onAgree();

        void onDisagree();
    }
}
