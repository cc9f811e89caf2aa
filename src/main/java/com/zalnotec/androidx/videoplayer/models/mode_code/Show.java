package com.zalnotec.androidx.videoplayer.models.mode_code;

/**
 * The series server of a code login; it has the same fields as the film server.
 */
public class Show extends Movie {
}
