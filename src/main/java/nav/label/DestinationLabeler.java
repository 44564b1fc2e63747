package nav.label;

import androidx.navigation.NavDestination;

/**
 * Base class used for creating the label of a {@link NavDestination}
 */
public abstract class DestinationLabeler {
    /**
     * Subclasses decide the text used for each destination.
     */
    public abstract String label(NavDestination destination);
}
