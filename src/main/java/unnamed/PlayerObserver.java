/*
 * Callback set for player updates: state, attributes, errors, parameters and item lists.
 */
package unnamed;

import java.util.List;

public interface PlayerObserver {
    void onChanged(StateInfo state);

    void onAttributes(AttributesInfo attributes);

    void onError(ErrorInfo error);

    void onParameters(ParameterInfo parameters);

    void onItems(List items);
}
