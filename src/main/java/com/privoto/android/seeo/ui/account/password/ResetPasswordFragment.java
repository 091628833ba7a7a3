/*
 * Sets a new password. It reads code and phone from the "bundle" extra of the host activity's
 * intent, and falls back to the cached account phone when phone is empty. The two entries must
 * match and be 6 to 20 characters long. The new password is then shown in a confirm dialog, and
 * confirming sends ResetPasswordTask. Any reply finishes the activity. All view setup happens in
 * onCreateView, which leaves bindViews and initData empty.
 */
package com.privoto.android.seeo.ui.account.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.ResetPasswordTask;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.widget.dialog.CompleteDialog;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.callback.ConfirmCallback;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class ResetPasswordFragment extends BaseLoadingFragment implements View.OnClickListener, OnTaskCallBackListener<ChildResponse> {
    private EditText newPasswordEdit;
    private Button   submitButton;
    private EditText confirmEdit;

    private String code;
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.password_reset);
        setupActionBar();
        // Precondition: the launching intent must carry a "bundle" extra, since its values are
        // read on the next lines.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        code = bundle.getString("code");
        phone = bundle.getString("phone");
        // The empty-phone fallback lets this screen reset the password of the logged-in account
        // when no phone is passed in.
        if (ValidationUtil.isEmpty(phone)) {
            phone = CacheManager.getInstance().getAccountInfo().getPhone();
        }
        View view = inflater.inflate(R.layout.fragment_reset_password, null);
        newPasswordEdit = findView(view, R.id.reset_password);
        confirmEdit = findView(view, R.id.reset_password_confirm);
        submitButton = findView(view, R.id.reset_password_submit);
        submitButton.setOnClickListener(this);
        SlideBinder.bindViewState(null, submitButton, newPasswordEdit, confirmEdit);
        return view;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initData(View view) {

    }

    @Override
    public void onClick(View v) {
        // The match check comes first and the length check second. For example, "abc12" typed in
        // both fields passes the match but fails the length rule (5 < 6). Both failures show the
        // same two_password_not_same message.
        if (!newPasswordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
            ToastUtil.showToast(getString(R.string.two_password_not_same));
        } else if (newPasswordEdit.getText().toString().length() < 6 || newPasswordEdit.getText().toString().length() > 20) {
            ToastUtil.showToast(getString(R.string.two_password_not_same));
        } else {
            // The dialog shows the new password itself as its message under the login_password_is
            // title; the request is sent only after the user confirms.
            new CompleteDialog(getActivity(), getString(R.string.login_password_is), newPasswordEdit.getText().toString(), new ConfirmCallback() {
                @Override
                public void cancel() {
                }

                @Override
                public void confirm() {
                    ResetPasswordTask reset = new ResetPasswordTask(phone, newPasswordEdit.getText().toString(), code, ResetPasswordFragment.this);
                    MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)), reset);
                }
            }, false, true).show();
        }
    }

    @Override
    public void taskCallBack(ChildResponse result) {
        // Finishes the activity for every reply, whatever its status.
        getActivity().finish();
    }
}
