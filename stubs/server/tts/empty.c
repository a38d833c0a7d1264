/*
 * Stand-in for the Baidu text-to-speech engine's native libraries (libgnustl_shared.so,
 * libBDSpeechDecoder_V1.so, libbd_etts.so, libbdtts.so), which can't be had here.
 * The content server (stubserver.ContentServer) builds this empty file into four shared
 * objects for this machine with gcc and serves them zipped as baidu-tts.zip, so that the
 * reader's System.load calls have real libraries to load. They contain no code.
 */
