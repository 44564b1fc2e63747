/*
 * Holds one static, mutable SurveyHolder reference, null until assigned, shared process-wide.
 */
package com.pririmex.expsdk.voc.legacyvoc;

@SuppressWarnings("JavaDoc")
public final class SurveyHolder {
    public static SurveyHolder instance;
}
