/*
 * Serializable wrapper that keeps the given List of AutoOrderPara as props; it is null until
 * setProps is called.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

public class AutoOrderParaList extends BaseData {
    private List<AutoOrderPara> props;

    public List<AutoOrderPara> getProps() {
        return props;
    }

    public void setProps(List<AutoOrderPara> props) {
        this.props = props;
    }
}
