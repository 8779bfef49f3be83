/* Stand-in for libcocos2dcpp, the game's native code and the cocos2d-x engine, which are not
 * rebuilt here. It holds no code: it only lets Archery's System.loadLibrary succeed. */
