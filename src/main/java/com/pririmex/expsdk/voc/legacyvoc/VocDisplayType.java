package com.pririmex.expsdk.voc.legacyvoc;

/**
 * Enumeration to define the display method of survey
 *
 */
public enum VocDisplayType {

    /**
     * Mobile Notification Display
     */
    MobileNotification,

    /**
     * Mobile Pop-Over Display
     */
    MobilePopOver,

    /**
     * Mobile Embedded Feedback Display
     */
    MobileEmbeddedFeedback
}
