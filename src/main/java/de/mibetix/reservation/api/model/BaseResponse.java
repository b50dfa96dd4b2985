package de.mibetix.reservation.api.model;

/**
 * Every backend answer carries the tag name "result" or "error"; an error brings a message and a
 * code.
 */
public class BaseResponse {
    public String tagName;
    public String message;
    public int code;

    /**
     * Any other tag counts as failure, including a missing one, which is null.
     */
    public boolean isSuccess() {
        return "result".equals(tagName);
    }
}
