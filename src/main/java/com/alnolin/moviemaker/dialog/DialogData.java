/*
 * Immutable holder of one dialog type's defaults. Resource ids are boxed Integers, so an absent
 * value is null, while the two visibilities are plain ints and always present.
 */
package com.alnolin.moviemaker.dialog;

/**
 * Defaults of one DialogType: resource ids (null for none) and the visibility of each button.
 */
public final class DialogData {
    private final Integer messageId;
    private final Integer subMessageId;
    private final Integer background;
    private final Integer icon;
    private final int positiveVisibility;
    private final Integer positiveIcon;
    private final int negativeVisibility;
    private final Integer negativeIcon;

    /**
     * The arguments are positional and mostly of one type: each visibility comes right before its
     * button's icon, and swapped ids still compile.
     */
    public DialogData(Integer messageId, Integer subMessageId, Integer background, Integer icon,
                      int positiveVisibility, Integer positiveIcon, int negativeVisibility, Integer negativeIcon) {
        this.messageId = messageId;
        this.subMessageId = subMessageId;
        this.background = background;
        this.icon = icon;
        this.positiveVisibility = positiveVisibility;
        this.positiveIcon = positiveIcon;
        this.negativeVisibility = negativeVisibility;
        this.negativeIcon = negativeIcon;
    }

    /**
     * Unboxing a null result into an int throws NullPointerException, so callers check for null
     * first.
     */
    public Integer getMessageId() {
        return messageId;
    }

    public Integer getSubMessageId() {
        return subMessageId;
    }

    public Integer getBackground() {
        return background;
    }

    public int getPositiveVisibility() {
        return positiveVisibility;
    }

    public Integer getPositiveIcon() {
        return positiveIcon;
    }

    public int getNegativeVisibility() {
        return negativeVisibility;
    }

    public Integer getNegativeIcon() {
        return negativeIcon;
    }
}
