/*
 * Confirmation dialog built on the complete_dialog layout, with agree and refuse buttons that
 * report to a ConfirmCallback. Depending on the constructor, it can also show a free-text input, a
 * verification-code row with a countdown, or an answer section. For the code row, show() and the
 * code button request a code through MsgService for the cached account's phone. The task result
 * arrives in taskCallBack, which starts the countdown, and dismissing the dialog stops it. Agree
 * and refuse dismiss the dialog first when autoDismiss is set, then notify the callback.
 */
package com.privoto.android.seeo.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.util.Countdown;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.task.account.GetCodeTask;
import com.valsavel.salvage.callback.ConfirmCallback;
import com.valsavel.salvage.tools.SpanUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

import org.apache.commons.lang.StringUtils;

public class CompleteDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, OnTaskCallBackListener {

    private TextView          codeButton;
    private TextView          agreeButton, refuseButton;
    private TextView          contentView, normalInput, codeInput, answerRight;
    private RelativeLayout    codeParent;
    private LinearLayout      answerParent;

    private ConfirmCallback   listener;

    /**
     * Created only for type 1, which is the only mode that wires the code button and the only one
     * that show() requests a code for.
     */
    private Countdown         countdown;
    /**
     * Set only by the type-based constructor (0 free-text input, 1 verification code, 2 answer
     * section); the other constructors leave it at 0.
     */
    private int               type;
    /**
     * When false, agree and refuse only call the callback, and the dialog stays open.
     */
    private boolean           autoDismiss = true;

    public CompleteDialog(Context context, String title, String content, ConfirmCallback listener, String preMobile) {
        super(context, title, content);
        // Android requires requestWindowFeature to run before setContentView, which is why it
        // comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        Logger.debug(this, "########11111##########");
        // 设置标题
        this.setTitle(title);
        // 设置内容
        setContentView(R.layout.complete_dialog);
        codeParent = (RelativeLayout) findViewById(R.id.code_parent);
        answerParent = (LinearLayout) findViewById(R.id.question_answer_parent);
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        // StringUtils.isEmpty is true for null as well as "", so either one hides the title view
        // rather than showing blank text.
        if (StringUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setText(title);
        }
        normalInput = (TextView) findViewById(R.id.normal_input);
        normalInput.setVisibility(View.GONE);
        agreeButton = (TextView) findViewById(R.id.agree_complete);
        refuseButton = (TextView) findViewById(R.id.refuse_complete);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.dialog_content);
        codeButton = (TextView) findViewById(R.id.code_button);
        // Content is parsed as HTML in this constructor, and empty content hides the view.
        if (!StringUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public CompleteDialog(Context context, String title, String content, ConfirmCallback listener, int type, boolean autoDismiss) {
        // Uses the transparent_dialog theme, unlike the other constructors.
        super(context, title, content, R.style.transparent_dialog);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        // 设置标题
        this.setTitle(title);
        // 设置内容
        setContentView(R.layout.complete_dialog);
        codeParent = (RelativeLayout) findViewById(R.id.code_parent);
        answerParent = (LinearLayout) findViewById(R.id.question_answer_parent);
        // codeInput and answerRight are looked up only in this constructor, so getCodeInputText
        // and getAnswerRightText need a dialog built this way.
        codeInput = (TextView) findViewById(R.id.code_input);
        // Only this constructor registers the dismiss listener that stops the countdown.
        setOnDismissListener(this);
        answerRight = (TextView) findViewById(R.id.answer_right);

        codeButton = (TextView) findViewById(R.id.code_button);
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        if (StringUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setText(title);
        }
        normalInput = (TextView) findViewById(R.id.normal_input);
        Logger.debug(this, "type:" + type);
        Logger.debug(this, "content:" + content);
        // The free-text input is hidden first and shown again only for type 0.
        normalInput.setVisibility(View.GONE);
        switch (type) {
            case 0:
                normalInput.setVisibility(View.VISIBLE);
                break;
            case 1:
                codeParent.setVisibility(View.VISIBLE);
                codeButton.setOnClickListener(this);
                // The countdown drives the code button, which gets its click listener only in this
                // mode.
                countdown = new Countdown(codeButton);
                break;
            case 2:
                answerParent.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        agreeButton = (TextView) findViewById(R.id.agree_complete);
        refuseButton = (TextView) findViewById(R.id.refuse_complete);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.dialog_content);
        if (!StringUtils.isEmpty(content)) {
            // Type 1 content is wrapped by SpanUtil.setLinkSpan in the primary colour; other types
            // show it as plain text rather than HTML.
            if (type == 1) {
                contentView.setText(SpanUtil.setLinkSpan(content, R.color.colorPrimary, null));
            } else {
                contentView.setText(content);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
        this.autoDismiss = autoDismiss;
    }

    public CompleteDialog(Context context, String title, String content, ConfirmCallback listener, boolean normalInputVisible, boolean autoDismiss) {
        super(context, title, content);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        // 设置标题
        this.setTitle(title);
        // 设置内容
        setContentView(R.layout.complete_dialog);
        codeParent = (RelativeLayout) findViewById(R.id.code_parent);
        answerParent = (LinearLayout) findViewById(R.id.question_answer_parent);
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        if (StringUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setText(title);
        }
        normalInput = (TextView) findViewById(R.id.normal_input);
        // Here the flag alone sets the free-text input's visibility; no code or answer section is
        // configured.
        if (normalInputVisible) {
            normalInput.setVisibility(View.VISIBLE);
        } else {
            normalInput.setVisibility(View.GONE);
        }
        agreeButton = (TextView) findViewById(R.id.agree_complete);
        refuseButton = (TextView) findViewById(R.id.refuse_complete);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.dialog_content);
        codeButton = (TextView) findViewById(R.id.code_button);
        if (!StringUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        } else {
            contentView.setVisibility(View.GONE);
        }
        this.autoDismiss = autoDismiss;
    }

    public CompleteDialog(Context context, String title, String content, ConfirmCallback listener) {
        // Delegates with a null last argument, giving an auto-dismissing dialog with the free-text
        // input hidden.
        this(context, title, content, listener, null);
    }

    public String getNormalInputText() {
        return normalInput.getText().toString();
    }

    public String getCodeInputText() {
        return codeInput.getText().toString();
    }

    public String getAnswerRightText() {
        return answerRight.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // The code button only requests a new code. Any other clicked view dismisses the dialog
        // first (if autoDismiss is set), so the callback runs after the dialog has closed.
        if (view.getId() == R.id.code_button) {
            sendValidationCode();
        } else {
            if (autoDismiss) {
                dismiss();
            }
            // Only the agree and refuse ids reach the callback; with a null listener the click
            // just closes the dialog.
            if (listener != null) {
                if (view.getId() == R.id.agree_complete) {
                    listener.confirm();
                } else if (view.getId() == R.id.refuse_complete) {
                    listener.cancel();
                }
            }
        }
    }

    private void sendValidationCode() {
        // Reads the phone number from the cached account and sends the request through MsgService,
        // with this dialog as the result listener.
        AccountInfo account = CacheManager.getInstance().getAccountInfo();
        Msg msg = new Msg(new MsgFactory().createListener(context, false));
        MsgService.send(msg, new GetCodeTask(account.getPhone(), "text", "payCode", this));
    }

    @Override
    public void taskCallBack(Object result) {
        // The result is cast to ValidationCode, but onCodeReceived ignores the value and only
        // starts the countdown.
        onCodeReceived((ValidationCode) result);
    }

    public void onCodeReceived(ValidationCode code) {
        countdown.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // countdown is null outside type 1, hence the check.
        if (countdown != null) {
            countdown.stop();
        }
    }

    @Override
    public void show() {
        // The dialog is shown before the type 1 request, so each call to show() requests a fresh
        // code.
        super.show();
        if (type == 1) {
            sendValidationCode();
        }
    }

}
