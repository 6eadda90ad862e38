// Stand-in for the host app's server API (com.velreren.video.api): the base of a server answer.
package com.velreren.video.api;

public class ApiResult {
}
