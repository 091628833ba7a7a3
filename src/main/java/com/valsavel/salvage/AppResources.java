/*
 * Gathers the framework's own resource ids into static constants grouped by kind, so framework
 * code reads them through these nested classes.
 */
package com.valsavel.salvage;

/**
 * 类描述：框架自身使用的资源 id
 */
public class AppResources {

    /**
     * String ids for download, QQ and version-update messages, plus an empty text.
     */
    public static class StringResources {
        public static final int download_error = R.string.download_error;
        public static final int empty = R.string.empty;
        public static final int qq_not_installed = R.string.qq_not_installed;
        public static final int version_cancel = R.string.version_cancel;
        public static final int version_downloading = R.string.version_downloading;
        public static final int version_update_immediately = R.string.version_update_immediately;
        public static final int version_update_newver = R.string.version_update_newver;
    }

    /**
     * Layout ids for the framework's dialogs and the amount view.
     */
    public static class LayoutResources {
        public static final int dialog_loading = R.layout.dialog_loading;
        public static final int download_dialog_progress = R.layout.download_dialog_progress;
        public static final int single_complete_dialog = R.layout.single_complete_dialog;
        public static final int view_amount = R.layout.view_amount;
    }

    public static class IdResources {
        public static final int agree_complete = R.id.agree_complete;
        public static final int btnDecrease = R.id.btnDecrease;
        public static final int btnIncrease = R.id.btnIncrease;
        public static final int cancel = R.id.cancel;
        public static final int dialog_content = R.id.dialog_content;
        public static final int etAmount = R.id.etAmount;
        public static final int loading_text = R.id.loading_text;
        public static final int progress = R.id.progress;
        public static final int progress_number = R.id.progress_number;
        public static final int progress_percent = R.id.progress_percent;
    }

    /**
     * AmountView is the attribute array to pass to obtainStyledAttributes. Each AmountView_
     * constant is the index of one attribute in the resulting TypedArray, so both must come from
     * the same R.
     */
    public static class StyleableResources {
        public static final int[] AmountView = R.styleable.AmountView;
        public static final int AmountView_btnTextSize = R.styleable.AmountView_btnTextSize;
        public static final int AmountView_btnWidth = R.styleable.AmountView_btnWidth;
        public static final int AmountView_tvTextSize = R.styleable.AmountView_tvTextSize;
        public static final int AmountView_tvWidth = R.styleable.AmountView_tvWidth;
    }
}
