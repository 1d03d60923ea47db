/*
 * Defines one build method that produces an Android Bundle of request parameters.
 */
package server;

import android.os.Bundle;

public interface ApiBundle {
    Bundle build();
}
