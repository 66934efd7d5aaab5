package com.iflytek.inputmethod.service.data.module.keymapping;

/**
 * @ClassName: DeviceModels
 * @Description: 手机型号
 */
public final class DeviceModels {
    /**
     * List of device models.
     */
    public static final String[] models = { "A1-X", "T77", "A588T", "W808", "W900", "BOWAY F3", "7500", "GT-B9120",
            "GT-B9388", "W601", "SCH-W789", "SCH-W899", "SCH-W999", "GT-W2013", "SCH-W2013", "GT-I9235", "SHV-E400K",
            "SH72x8U", "SM-W2013", "SM-W2014", "SM-W2015", "SM-W2016", "SM-W2017", "SM-W2018", "SM-G9092", "SM-G9098",
            "SM-G9198" };

    /**
     * Checks whether the device model is in the list, ignoring case.
     *
     * @param model
     *        device model
     * @return true if listed, false otherwise.
     */
    public static boolean isKnownModel(final String model) {
        // Linear case-insensitive scan, so "sm-g9098" matches "SM-G9098"; a null model matches
        // nothing and returns false.
        boolean find = false;
        for (int i = 0; i < models.length; i++) {
            if (models[i].equalsIgnoreCase(model)) {
                find = true;
                break;
            }
        }
        return find;
    }

}
