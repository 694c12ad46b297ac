/*
 * Request body type for ReportApi.sendReport; adds nothing to BaseReport.
 */
package unnamed;

public final class ReportRequest extends BaseReport
{
}
