/** All Robolectric tests use native graphics, so they share one sandbox. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.zenroro.bigprint.mvp.view;

import org.robolectric.annotation.GraphicsMode;
