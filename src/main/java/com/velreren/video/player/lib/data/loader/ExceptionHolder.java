/*
 * Carries an error code and message together as one Message.obj from notifyException to
 * DetailHandler.
 */
package com.velreren.video.player.lib.data.loader;

class ExceptionHolder {
    String code;
    String message;

    public ExceptionHolder(String code, String msg) {
        this.code = code;
        this.message = msg;
    }
}
