/*
 * A backend answer whose result items arrive as the childNodes list.
 */
package de.mibetix.reservation.api.model;

import java.util.List;

public class ListResponse<T> extends BaseResponse {
    public List<T> childNodes;
}
