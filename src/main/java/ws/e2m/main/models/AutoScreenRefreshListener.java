/*
 * Callback contract with one method, doAutoScreenRefresh, for triggering a screen refresh.
 */
package ws.e2m.main.models;

public interface AutoScreenRefreshListener {
	public void doAutoScreenRefresh();
}
