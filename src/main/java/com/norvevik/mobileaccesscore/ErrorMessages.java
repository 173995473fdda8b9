/*
 * Maps a request's numeric status code to user-facing text through four parallel lookups: a
 * message, a help-article URL, a suggested action and a title. Codes 200 through 299 count as
 * success, so the first three return null and the title is "Success". Code -1 covers an offline
 * system or unavailable Bluetooth/Internet, and any code not listed falls to a generic default.
 * Code 474 depends on the showSetUpMessage flag, and the action for 477 also depends on the
 * request type, so callers should pass the same arguments to each lookup to get matching text.
 */
package com.norvevik.mobileaccesscore;

/**
 * ErrorMessages includes static methods to obtain tooltip/error
 * messages using the error code.
 */
class ErrorMessages {
  /**
   * getErrorMessage takes an error code and returns its message, or null on success.
   */
  static String getErrorMessage(int intCode, String requestType, Boolean showSetUpMessage) {
    OpenpathLogging.d("getRequestErrorMessage is triggered [intCode] = " + intCode + " [requestType] = " + requestType);

    // The success range is checked before the switch, so a 2xx code never reaches the default
    // branch; for example, 204 returns null instead of the generic message.
    if (intCode >= 200 && intCode < 300) {
      return null;
    }

    String errorMessage;

    switch (intCode) {
      case (-1):
        errorMessage = "System is offline or device’s Bluetooth/Internet is unavailable.";
        break;
      case 474:
        // The flag is a boxed Boolean, so null is treated like false and yields the
        // setup-in-progress text.
        if (showSetUpMessage != null && showSetUpMessage) {
          errorMessage = "Account already in use on another device.";
        } else {
          errorMessage = "App setup in progress.";
        }
        break;
      case 476:
        errorMessage = "This entry is disabled by the facility manager.";
        break;
      case 477:
        errorMessage = "Unlocking not allowed using this method.";
        break;
      case 479:
      // Codes 479 and 480 fall through to share one message.
      case 480:
        errorMessage = "Your device may be too far from the entry.";
        break;
      case 486:
        errorMessage = "Anti-passback restriction in effect.";
        break;
      case 487:
        errorMessage = "This feature is disabled on this entry.";
        break;
      case 490:
        errorMessage = "This entry has an access schedule restriction.";
        break;
      case 491:
        errorMessage = "Lockdown is in effect.";
        break;
      case 492:
        errorMessage = "This method is not allowed at this time.";
        break;
      case 494:
        errorMessage = "Occupancy threshold for this space exceeded.";
        break;
      // Every code outside 200–299 that is not matched above, for example 404 or 500, gets this
      // generic text.
      default:
        errorMessage = "Try again or notify support.";
    }
    return errorMessage;
  }

  /**
   * getErrorUrl takes an error code and returns its help article URL, or null on success.
   */
  static String getErrorUrl(int intCode, String requestType, Boolean showSetUpMessage) {

    // Uses the same success range as getErrorMessage, so both return null for the same codes.
    if (intCode >= 200 && intCode < 300) {
      return null;
    }

    String errorUrl;

    switch (intCode) {
      case (-1):
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFJ0QKTQRTSFERV21AJDG9Q";
        break;
      case 474:
        // Keeps the same flag test as the 474 branch in getErrorMessage, so the article matches
        // the message that is shown.
        if (showSetUpMessage != null && showSetUpMessage) {
          errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHZTW42VEQ5CAM5B6ZEHQG";
        } else {
          errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFJA3T13W9NAXZPNQVG4D3WK";
        }
        break;
      case 476:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHZ9N5WE3TDZX32DH7E9JE";
        break;
      case 477:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHWHN4J5J0KV391JD34BRF";
        break;
      case 479:
      case 480:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHZN2KJ3B5P3XK0QTMJ71A";
        break;
      case 486:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFJ02554K3QBRAG7T5SY6AZ";
        break;
      case 487:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFJ09VCPVFZG7C7Z0WYZWWA";
        break;
      case 490:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHYZ183HG1521BP8T5JHQ6";
        break;
      case 491:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHZ5CJ4N70E8N9EWA1TFSY";
        break;
      case 492:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFHZFNFW0X1Z3TWTVC38Q7J";
        break;
      case 494:
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFJ0HPS7FA4ZN332CBNPC3Z";
        break;
      default:
        // The default article for any non-success code that has no case of its own.
        errorUrl = "https://support.example/hc/en-us/articles/360047187672#h_01EFFJ0X2BRJGHACHFDCHRH3VQ";
    }
    return errorUrl;
  }

  /**
   * getErrorAction takes an error code and returns its suggested action, or null on success.
   */
  static String getErrorAction(int intCode, String requestType, Boolean showSetUpMessage) {

    if (intCode >= 200 && intCode < 300) {
      return null;
    }

    String errorAction;

    switch (intCode) {
      case (-1):
        errorAction = "View article on how to fix.";
        break;
      case 474:
        if (showSetUpMessage != null && showSetUpMessage) {
          errorAction = "Log out of the app and log back in.";
        } else {
          errorAction = "Please wait a few minutes for setup to complete.";
        }
        break;
      case 476:
        errorAction = "Ask your facility manager to change the configuration.";
        break;
      case 477:
        // equals is called on the literal, so a null requestType is allowed and takes the else
        // branch. An "override" request leaves out the suggestion to unlock from the app.
        if ("override".equals(requestType)) {
          errorAction = "Restart Bluetooth, then try Wave to Unlock.";
        } else {
          errorAction = "Restart Bluetooth, then try Wave to Unlock or unlocking from the app.";
        }
        break;
      case 479:
      case 480:
        errorAction = "If by the door: Restart Bluetooth, then try Wave to Unlock or unlocking from the app. If remote: Request permission to unlock the door remotely.";
        break;
      case 486:
        errorAction = "Leave this zone before reentering or ask your facility manager to reset your settings.";
        break;
      case 487:
        // Code 487 reuses the action text for -1, which points the user to the help article.
        errorAction = "View article on how to fix.";
        break;
      case 490:
        errorAction = "Request changes to the entry schedule.";
        break;
      case 491:
        errorAction = "Revert lockdown plan or request override permissions.";
        break;
      case 492:
        errorAction = "Request changes to your access schedule.";
        break;
      case 494:
        errorAction = "Please wait until a few people leave, so that you can enter.";
        break;
      default:
        errorAction = "Tap “Ask for Help” if this still doesn't work.";
    }
    return errorAction;
  }

  /**
   * getErrorTitle takes an error code and sets a title string to return.
   */
  static String getErrorTitle(int intCode, String requestType) {

    String errorTitle;

    // Unlike the other three lookups, success is handled inside the default branch, so 2xx codes
    // yield "Success" instead of null. No flag parameter is needed because 474 gets the same title
    // either way.
    switch (intCode) {
      case (-1):
        errorTitle = "System Offline";
        break;
      case 474:
      case 476:
      case 477:
      case 494:
      case 486:
      case 490:
      case 491:
      case 492:
        errorTitle = "Access Denied";
        break;
      // Codes 479 and 480 get the remote-unlock title, in line with their distance-related message
      // and action.
      case 479:
      case 480:
        errorTitle = "Remote Unlock Denied";
        break;
      case 487:
        errorTitle = "Missing Configuration";
        break;
      default:
        if (200 <= intCode && intCode < 300) {
          errorTitle = "Success";
        } else {
          // Any other code, for example 404 or 500, gets this generic title.
          errorTitle = "Oops! Error Occured";
        }
    }
    return errorTitle;
  }
}
