/*
 * Stand-in for the native library wjvl, outside code that can't be had here.
 * NativeLibApplication only loads it with System.loadLibrary("wjvl") and calls nothing in it,
 * so the build compiles this file into an empty shared library, libwjvl.so.
 */
