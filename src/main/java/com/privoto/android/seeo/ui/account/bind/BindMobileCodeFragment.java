/*
 * Second step of mobile binding: takes the Login passed in the hosting activity's intent, asks for
 * a verification code for its phone as soon as data is set up, and submits the six-digit code the
 * user types. The login object is shared across the steps: the code callback stores the returned
 * user id on it, the submit step adds the code, and the AccountRelateTask callback marks it logged
 * in, caches it and finishes the activity with RESULT_OK. A toggle switches between voice and text
 * delivery, which changes both the next request and the countdown type.
 */
package com.privoto.android.seeo.ui.account.bind;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.AccountRelateTask;
import com.privoto.android.seeo.net.task.account.GetCodeTask;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.util.Countdown;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

public class BindMobileCodeFragment extends BaseLoadingFragment implements
		OnClickListener, OnTaskCallBackListener<ChildResponse<BaseData>> {

	/**
	 * Filled from the intent in initData, then updated with user id, code and login flag before it
	 * is cached.
	 */
	private Login login;
	private TextView msgCallView, getCodeView, callTipView;
	private EditText codeInput;
	private Button bindButton;
	/**
	 * Drives the label of getCodeView and is started only from the code request callback.
	 */
	private Countdown codeCountdown;
	/**
	 * False means text delivery; flipped by taps on msgCallView and read when the next code
	 * request is built.
	 */
	private boolean voiceMode;
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setupActionBar();
		getActivity().setTitle(R.string.bind_mobile);
		return setupViews(inflater.inflate(
				R.layout.fragment_instant_login_bind_mobile, null));
	}

	@Override
	protected void bindViews(View contentView) {
		msgCallView = (TextView) contentView
				.findViewById(R.id.bind_mobile_msg_call);
		msgCallView.setOnClickListener(this);
		getCodeView = (TextView) contentView
				.findViewById(R.id.bind_mobile_get_code);
		callTipView = (TextView) contentView
				.findViewById(R.id.bind_mobile_call_tip);
		bindButton = findView(contentView, R.id.bind_mobile_button);
		codeInput = findView(contentView, R.id.bind_mobile_code);
	}

	@Override
	protected void initData(View contentView) {
		getCodeView.setOnClickListener(this);
		SlideBinder.bindViewState(null, bindButton, codeInput);
		codeCountdown = new Countdown(getCodeView);
		// Expects a bundle extra "bundle" holding a serializable "login", the same key
		// BindMobileNumberFragment puts in the bundle it launches this fragment with.
		login = ((Login) getActivity().getIntent().getBundleExtra("bundle")
				.getSerializable("login"));
		Logger.error(this, "phone" + login.getPhone());
		// BindMobileNumberFragment sets "bind" for a new number; any other action, such as
		// "relate", gets the relate title.
		if ("bind".equals(login.getAction())) {
			getActivity().setTitle(R.string.bind_mobile);
		} else {
			getActivity().setTitle(R.string.relate_mobile);
		}
		bindButton.setOnClickListener(this);
		// A code is requested at once, without a tap; voiceMode is still false here, so the first
		// request asks for "text".
		requestCode();
	}

	private void requestCode() {
		// The purpose is always "register", for both bind and relate actions; only the delivery
		// type follows voiceMode.
		GetCodeTask task = new GetCodeTask(login.getPhone(),
				voiceMode ? "voice" : "text", "register",
				new OnTaskCallBackListener() {
					@Override
					public void taskCallBack(Object obj) {
						ValidationCode validation = (ValidationCode) obj;
						// The countdown starts when the response arrives, not when the request is
						// sent.
						codeCountdown.start();
						BindMobileCodeFragment.this.userId = validation
								.getUserId();
						// Kept on login so the later AccountRelateTask, which is given login,
						// carries this user id.
						login.setUserId(userId);
					}
				});
		MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)),
				task);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_mobile_button) {
			// An invalid code only shows a toast and nothing is sent.
			if (!ValidationUtil.isSixDigitCode(codeInput)) {
				ToastUtil.showToast(getString(R.string.toast_6_code));
			} else {
				login.setCode(codeInput.getText().toString());
				MsgService.send(new Msg(new MsgFactory().createListener(getActivity(),
						false)), new AccountRelateTask(login, this));
			}
		} else if (v.getId() == R.id.bind_mobile_get_code) {
			requestCode();
		} else {
			// Any other click comes from msgCallView, the only remaining view wired to this
			// listener; it changes the mode but sends no request, so the new mode applies on the
			// next tap of getCodeView.
			voiceMode = !voiceMode;
			if (voiceMode) {
				msgCallView.setText(R.string.msg_code);
				callTipView.setVisibility(View.VISIBLE);
				// voice call countdown
				codeCountdown.setType(1);
				// The label is replaced only when no countdown is running, so running countdown
				// text is left alone.
				if (codeCountdown.isComplete()) {
					getCodeView.setText(R.string.call_code_button);
				}
			} else {
				msgCallView.setText(R.string.call_code);
				callTipView.setVisibility(View.GONE);
				// text message countdown
				codeCountdown.setType(0);
				if (codeCountdown.isComplete()) {
					getCodeView.setText(R.string.msg_code_button);
				}
			}
		}
	}

	@Override
	public void taskCallBack(ChildResponse<BaseData> response) {
		// A RESULT_OK here also lets BindMobileNumberFragment.onActivityResult finish its own
		// activity, unwinding both screens.
		login.setLogin(true);
		CacheManager.getInstance().setLogin(login);
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

}
