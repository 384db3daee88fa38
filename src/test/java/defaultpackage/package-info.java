/** All Robolectric tests use native graphics, so they share one sandbox. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package defaultpackage;

import org.robolectric.annotation.GraphicsMode;
