/*
 * A callback through which WebServiceClient hands back the raw body of a successful reply.
 */
package com.evvaren.Server;

public interface Response {
    void gotoGetResponse(String response);
}
