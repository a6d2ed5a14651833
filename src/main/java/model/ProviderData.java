package model;

import java.io.Serializable;

/**
 * The parameters a {@link provider.events.Provider} is started with; carried in a Bundle.
 */
public class ProviderData implements Serializable {
}
