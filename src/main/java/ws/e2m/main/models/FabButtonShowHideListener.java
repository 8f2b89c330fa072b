/*
 * Single-method callback interface whose method receives a boolean show flag.
 */
package ws.e2m.main.models;

public interface FabButtonShowHideListener{

	void onShowHide(boolean show);

}
