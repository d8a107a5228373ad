// Stand-in for Leanplum's LeanplumPushFirebaseMessagingService (com.leanplum:leanplum-fcm),
// written for this project: Leanplum can't run here. It passes messages through like the Firebase
// messaging service it extends, and handles no Leanplum message itself.
package com.leanplum;

import com.google.firebase.messaging.FirebaseMessagingService;

public class LeanplumPushFirebaseMessagingService extends FirebaseMessagingService {
}
