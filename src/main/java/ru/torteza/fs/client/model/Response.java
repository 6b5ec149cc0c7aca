/*
 * Generic envelope for one server answer, holding an error code, a comment and a typed payload.
 * Gson fills it through the no-argument constructor, while the other two constructors build an
 * error answer or a successful one.
 */
package ru.torteza.fs.client.model;

/**
 * Answer of the fiscal server: errorCode 0 is success, any other value comes with a comment.
 * RestClient reads it with Gson by field name, so the fields keep the names of the JSON keys.
 */
public class Response<T> {
    private short errorCode;
    private String comment;
    private T data;

    public Response() {
    }

    public Response(short errorCode, String comment) {
        this.errorCode = errorCode;
        this.comment = comment;
    }

    /**
     * Leaves errorCode at its default of 0, so an answer built this way reads as success with a
     * null comment.
     */
    public Response(T data) {
        this.data = data;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public String getComment() {
        return comment;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{" +
                "errorCode=" + errorCode +
                ", comment='" + comment + '\'' +
                ", data=" + data +
                '}';
    }
}
