package support;

import functions.LinkListener;

/** What a tapped link does, as a lambda gives it. */
public interface LinkClickHandler extends LinkListener {
}
