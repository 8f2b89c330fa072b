/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package ws.e2m.main.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
