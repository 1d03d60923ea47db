/*
 * Supplies a Bundle of extra data that ReportBuilder receives for reports.
 */
package drarefen;

import android.os.Bundle;

public interface ExceptionBundle {
    Bundle build();
}
