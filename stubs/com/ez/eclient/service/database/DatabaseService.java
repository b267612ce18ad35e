package com.ez.eclient.service.database;

/**
 * Stand-in for the client application's database service, whose presence the bridge checks
 * before it opens a session.
 */
public interface DatabaseService {
}
