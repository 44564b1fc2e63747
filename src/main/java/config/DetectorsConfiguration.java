/*
 * Immutable holder for four independent boolean switches, each named screenAutoCapture plus a
 * source kind. Instances compare, hash and print by those four values alone. Two configurations
 * built with the same flags are therefore interchangeable in equality checks or as map keys.
 */
package config;

public final class DetectorsConfiguration {
    public final boolean screenAutoCaptureActivities;
    public final boolean screenAutoCaptureFragments;
    public final boolean screenAutoCaptureNavigationApi;
    public final boolean screenAutoCaptureCompose;

    public DetectorsConfiguration(boolean screenAutoCaptureActivities, boolean screenAutoCaptureFragments,
            boolean screenAutoCaptureNavigationApi, boolean screenAutoCaptureCompose) {
        this.screenAutoCaptureActivities = screenAutoCaptureActivities;
        this.screenAutoCaptureFragments = screenAutoCaptureFragments;
        this.screenAutoCaptureNavigationApi = screenAutoCaptureNavigationApi;
        this.screenAutoCaptureCompose = screenAutoCaptureCompose;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DetectorsConfiguration(screenAutoCaptureActivities=").append(screenAutoCaptureActivities)
                .append(", screenAutoCaptureFragments=").append(screenAutoCaptureFragments)
                .append(", screenAutoCaptureNavigationApi=").append(screenAutoCaptureNavigationApi)
                .append(", screenAutoCaptureCompose=").append(screenAutoCaptureCompose).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // Folds the flags in declaration order, adding each Boolean.hashCode (1231 for true, 1237
        // for false) and multiplying by 31. All-false gives ((1237*31+1237)*31+1237)*31+1237,
        // which wraps silently in int arithmetic. Reordering the fields changes every result.
        int result = Boolean.hashCode(screenAutoCaptureActivities) * 31;
        result = (Boolean.hashCode(screenAutoCaptureFragments) + result) * 31;
        result = (Boolean.hashCode(screenAutoCaptureNavigationApi) + result) * 31;
        return Boolean.hashCode(screenAutoCaptureCompose) + result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and because the class is final no subclass can make
        // equality asymmetric.
        if (!(o instanceof DetectorsConfiguration)) {
            return false;
        }
        DetectorsConfiguration other = (DetectorsConfiguration) o;
        if (screenAutoCaptureActivities != other.screenAutoCaptureActivities) {
            return false;
        }
        if (screenAutoCaptureFragments != other.screenAutoCaptureFragments) {
            return false;
        }
        if (screenAutoCaptureNavigationApi != other.screenAutoCaptureNavigationApi) {
            return false;
        }
        if (screenAutoCaptureCompose != other.screenAutoCaptureCompose) {
            return false;
        }
        return true;
    }
}
