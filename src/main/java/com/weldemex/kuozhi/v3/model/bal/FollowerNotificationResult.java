package com.weldemex.kuozhi.v3.model.bal;

/**
 * A reply type of UserApi; nothing reads its fields yet.
 */
public class FollowerNotificationResult {
}
