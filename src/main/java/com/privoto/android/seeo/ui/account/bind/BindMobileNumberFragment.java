/*
 * First step of mobile binding: the user types a phone number and slides to unlock, the number is
 * checked locally and then with the server through VerifyMobileNumberTask. The server answer
 * decides whether BindMobileCodeFragment opens with action "bind" for a free number or "relate"
 * for an existing one, or whether the slider is reset with a message. Both launches use request
 * code 1, and a RESULT_OK result closes this activity with RESULT_OK too. The Login from the
 * intent is shared with the next screen and gets the phone and action before it is passed on.
 */
package com.privoto.android.seeo.ui.account.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.CheckMobile;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.VerifyMobileNumberTask;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.widget.SlideToUnlock;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class BindMobileNumberFragment extends BaseLoadingFragment implements
		SlideToUnlock.OnUnlockListener, OnTaskCallBackListener<ChildResponse<CheckMobile>> {

	private EditText phoneInput;
	private Login login;
	private SlideToUnlock slideUnlock;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setupActionBar();
		getActivity().setTitle(R.string.bind_mobile_number);
		View contentView = inflater.inflate(
				R.layout.fragment_instant_login_bind_mobile_number, null);
		// All setup happens in onCreateView; bindViews and initData are left empty.
		login = ((Login) getActivity().getIntent().getBundleExtra("bundle")
				.getSerializable("login"));
		slideUnlock = (SlideToUnlock) contentView
				.findViewById(R.id.slide_to_unlock);
		slideUnlock.setOnUnlockListener(this);
		phoneInput = findView(contentView, R.id.bind_mobile_phone);
		SlideBinder.bindSlide(slideUnlock, new EditText[]{phoneInput});
		return contentView;
	}

	@Override
	public void onUnlock() {
		// On a failed local check init resets the slider so the user can slide again.
		if (!ValidationUtil.isPhoneNumber(phoneInput)) {
			ToastUtil.showToast(getString(R.string.phone_number_11));
			slideUnlock.init();
		} else {
			MsgService.send(new Msg(new MsgFactory().createListener(getActivity(),
					false)), new VerifyMobileNumberTask(phoneInput
					.getText().toString(), this));
		}
	}

	@Override
	protected void bindViews(View contentView) {

	}

	@Override
	protected void initData(View contentView) {

	}

	@Override
	public void taskCallBack(ChildResponse<CheckMobile> response) {
		// The phone is stored before the result is checked, so whichever page opens next carries
		// it.
		login.setPhone(phoneInput.getText().toString());
		if (ClientResponseValidate.isSuccess(response)) {
			login.setAction("bind");
			Bundle bundle = new Bundle();
			bundle.putSerializable("login", login);
			SimpleActivity.launchFragmentForResult(this,
					BindMobileCodeFragment.class.getName(), 1, bundle);
		} else if (ClientResponseValidate.phoneExist(response)
				|| ClientResponseValidate.phoneExistWithOpenId(response)) {
			CheckMobile checkMobile = response.getData();
			// An existing number is related unless its third-party types contain "WXAPP"; null
			// data or an empty list also count as absent. Example: ["QQ"] opens the relate page,
			// ["WXAPP"] shows a toast and resets the slider.
			if (ClientResponseValidate.phoneExist(response)) {
				if (checkMobile == null || ValidationUtil.isEmpty(checkMobile.getThirdAccountTypes())
						|| !checkMobile.getThirdAccountTypes().contains("WXAPP")) {
					openRelatePage();
				} else {
					slideUnlock.init();
					ToastUtil.showToast(getString(R.string.phone_binded_by_weixin));
				}
			} else if (ClientResponseValidate.phoneExistWithOpenId(response)) {
				openRelatePage();
			} else {
				ToastUtil.showToast(getString(R.string.phone_binded_by_weixin));
				slideUnlock.init();
			}
		} else {
			// Other failures are handed to ClientResponseValidate.validate and the slider is reset
			// for another try.
			ClientResponseValidate.validate(response);
			slideUnlock.init();
		}
	}

	private void openRelatePage() {
		login.setAction("relate");
		Bundle bundle = new Bundle();
		bundle.putSerializable("login", login);
		SimpleActivity.launchFragmentForResult(this,
				BindMobileCodeFragment.class.getName(), 1, bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK from a launched screen finishes this
		// one.
		if (resultCode == Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

}
