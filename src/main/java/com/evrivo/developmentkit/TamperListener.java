package com.evrivo.developmentkit;

/*
Interface for handling tamper detection callback.
Implement this interface to receive notifications when tampering or intrusion is detected.
*/

interface TamperListener {
    void onTamperAndIntrusionDetected(int distance);
}
