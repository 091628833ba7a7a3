package com.privoto.android.seeo.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.enums.EditInPutType;

/**
 * Writes every edit into the AutoOrderPara held as the EditText's tag.
 */
public class InputTextWatcher implements TextWatcher {

    private EditText editText;

    public InputTextWatcher(EditText editText) {
        this.editText = editText;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The tag must be an AutoOrderPara. Anything else fails the cast.
        AutoOrderPara autoOrderPara = (AutoOrderPara) this.editText.getTag();
        this.saveInput(autoOrderPara, s);

    }

    // stores the text in the field of the order parameter that the input type selects
    private boolean saveInput(AutoOrderPara autoOrderPara, Editable editable) {
        String value = editable.toString();
        // Each listed code selects a field, and the whole text replaces it on every change. Any
        // other code, GAMEGROUP included, stores nothing. The method always returns true.
        switch (EditInPutType.getState(autoOrderPara.getProp_code())) {
        case EditInPutType.PHONE:
            autoOrderPara.setMobileNumber(value);
            break;
        case EditInPutType.QQ:
            autoOrderPara.setQqNumber(value);
            break;
        case EditInPutType.CARRIER:
            autoOrderPara.setCarrier(value);
            break;
        case EditInPutType.GAMEACCOUNT:
            autoOrderPara.setGameAccount(value);
            break;
        case EditInPutType.BUYERPASSWORD:
            autoOrderPara.setGamePassword(value);
            break;
        case EditInPutType.ROLENAME:
            autoOrderPara.setRolename(value);
            break;
        default:
            break;
        }
        return true;
    }
}
