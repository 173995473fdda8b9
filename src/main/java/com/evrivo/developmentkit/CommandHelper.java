package com.evrivo.developmentkit;

import java.util.Iterator;
import java.util.List;

final class CommandHelper {
    /**
     * Despite its name, this returns true once any code in the list counts under isErrorCode.
     */
    static boolean anyValid(List<Integer> codes) {
        if (codes == null) {
            return false;
        } else {
            Iterator<Integer> iterator = codes.iterator();

            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while(!isErrorCode(iterator.next()));

            return true;
        }
    }

    static boolean isSuccessCode(SessionState2 state) {
        if (state == null) {
            return false;
        }
        boolean result;
        if (state.commandCode != -1 && state.commandCode != 4) {
            result = false;

            // There are no breaks, so 32..39 fall through to result = true. Codes -1 and 4 also
            // succeed.
            switch(state.commandCode) {
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                    result = true;
                default:
                    return result;
            }
        } else {
            return true;
        }
    }

    /**
     * Payload bytes 0..13 act as the card name. Code 36 also reads a slot byte at 14 and a 16-byte
     * key at 16..31, so the payload must be at least 32 bytes.
     */
    static void handleResponse(SessionState2 state, VcardDatabase database) {
        byte[] payload = state.getOutgoingBytes();
        byte code = state.commandCode;
        switch(code) {
            case 33:
                if (state.status == 0) {
                    database.importCardRecord(payload);
                }
                break;
            case 35:
            default:
                break;
            case 36:
                if (state.status == 0) {
                    boolean secure = database.isSecureCard(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(payload, 0, 14), false));
                    if (!secure) {
                        database.updateCardFromBytes(payload);
                        CryptoUtil.storeSlotKey(SecurityUtils.copyRange(payload, 14, 1)[0], SecurityUtils.bytesToHexString(SecurityUtils.copyRange(payload, 16, 16), false));
                    }
                }
                break;
            case 37:
                if (!database.checkCardKey(SecurityUtils.copyRange(payload, 0, 14))) {
                    return;
                }

                payload = SecurityUtils.copyRange(payload, 0, 14);
                Vcard vcard = database.findCardByConfName(SecurityUtils.bytesToHexString(payload, false));
                String primary = vcard != null ? vcard.getPrimarySlotDecrypted() : null;
                String secondary = vcard != null ? vcard.getSecondarySlotDecrypted() : null;
                // With no stored card or missing slot keys, both slots fall back to the default
                // key and the key material is cleared.
                if (vcard == null || primary == null || secondary == null) {
                    CryptoUtil.storeSlotKey((byte)1, CryptoUtil.defaultKey);
                    CryptoUtil.storeSlotKey((byte)0, CryptoUtil.defaultKey);
                    database.setKey(SecurityUtils.copyRange(payload, 0, 14));
                    database.setKeyMaterial("");
                    break;
                }

                CryptoUtil.storeSlotKey((byte)0, primary);
                CryptoUtil.storeSlotKey((byte)1, secondary);
                database.setKey(payload);
                break;
            case 38:
                if (state.status == 0) {
                    database.importCardFromBytes(payload);
                    database.setKeyMaterial("");
                }
                break;
            case 39:
                if (state.status == 0) {
                    database.storeCardFromBytes(payload);
                }
        }

        // Codes 33, 35, 36, 38 and 39 mark the database dirty whatever their status.
        if (isErrorCode(state.commandCode)) {
            database.dirty = true;
        }
    }

    /**
     * Only codes 4 and 32 produce a reply; 4 replies with 16 zero bytes.
     */
    static void handleRequest(SessionState2 state, VcardDatabase database) {
        state.getOutgoingBytes();
        byte code = state.commandCode;
        switch(code) {
            case 4:
                byte[] reply = new byte[16];
                state.appendIncoming(reply);
                break;
            case 32:
                reply = database.buildCardBytes();
                state.appendIncoming(reply);
        }
    }

    static String getKeyForType(SessionState2 state) {
        byte code = state.commandCode;
        String key;
        switch(code) {
            case 4:
                return CryptoUtil.getBaseKey();
            default:
                switch(code) {
                    case 32:
                    case 37:
                    case 38:
                        return CryptoUtil.getBaseKey();
                    case 64:
                    case 65:
                        key = state.currentName;
                        return key;
                    case 33:
                    case 35:
                    case 36:
                        return CryptoUtil.getManagementKey();
                    case 34:
                        return CryptoUtil.getExportKey();
                    case 39:
                        // The key for code 39 comes from a device seed, so a running ArcBlue
                        // instance is needed.
                        return SecurityUtils.bytesToHexString((new SeedGenerator2()).generateSeed(ArcBlue.currentInstance().context), false);
                    default:
                        key = null;
                }

                return key;
        }
    }

    static void processCommand(SessionState2 state, VcardDatabase database) {
        boolean ok;
        byte[] request = state.getOutgoingBytes();
        byte[] result = null;
        byte[] response;
        // A 16-byte reply with byte 0 as the status, where 0 means accepted. 35 means no key, 34 a
        // failed key check, 2 a name-hash match, 32 an inactive card, 36 an already active card
        // and 37 a CSN-plus card.
        switch(state.commandCode) {
            case 33:
                response = new byte[16];
                if (!database.hasKey()) {
                    response[0] = 35;
                } else {
                    ok = database.verifyKey(request);
                    if (!ok) {
                        response[0] = 34;
                    } else {
                        ok = Vcard.matchesConfNameHash(request);
                        if (ok) {
                            response[0] = 2;
                        }
                    }
                }

                state.status = response[0];
                result = response;
                break;
            case 34:
                response = new byte[16];
                if (!database.hasKey()) {
                    response[0] = 35;
                } else {
                    ok = database.verifyKey(request);
                    if (!ok) {
                        response[0] = 34;
                    } else {
                        response = database.exportCardBytes(request);
                    }
                }

                state.status = response[0];
                result = response;
                break;
            case 35:
                response = new byte[16];
                if (!database.hasKey()) {
                    response[0] = 35;
                } else {
                    ok = database.verifyKey(request);
                    if (!ok) {
                        response[0] = 34;
                    } else {
                        boolean matched = Vcard.matchesConfNameHash(request);
                        if (matched) {
                            response[0] = 2;
                        } else {
                            matched = database.isSecureCard(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(request, 0, 14), false));
                            if (matched) {
                                response[0] = 2;
                            } else {
                                response = database.getCardStatusBytes(request);
                            }
                        }
                    }
                }

                state.status = response[0];
                result = response;
                break;
            case 36:
                response = new byte[16];
                if (!database.hasKey()) {
                    response[0] = 35;
                } else {
                    ok = database.verifyKey(request);
                    if (!ok) {
                        response[0] = 34;
                    } else {
                        ok = Vcard.matchesConfNameHash(request);
                        if (ok) {
                            response[0] = 2;
                        } else {
                            ok = database.isSecureCard(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(request, 0, 14), false));
                            if (ok) {
                                response[0] = 2;
                            }
                        }
                    }
                }

                state.status = response[0];
                result = response;
                break;
            case 37:
                ok = database.checkCardKey(SecurityUtils.copyRange(request, 0, 14));
                response = new byte[16];
                state.status = response[0];
                if (!ok) {
                    response[0] = 32;
                }

                state.status = response[0];
                result = response;
                break;
            case 38:
                response = new byte[16];
                byte[] confName = SecurityUtils.copyRange(request, 0, 14);
                boolean matched = Vcard.matchesConfNameHash(request);
                if (matched) {
                    response[0] = 2;
                } else if (database.checkCardKey(confName)) {
                    response[0] = 36;
                }

                state.status = response[0];
                result = response;
                break;
            // The status is only written when a CSN-plus card exists. Otherwise the earlier status
            // stays.
            case 39:
                response = new byte[16];
                boolean hasCsnPlus = database.hasCsnPlusCard();
                if (hasCsnPlus) {
                    response[0] = 37;
                    state.status = response[0];
                }

                result = response;
        }

        if (result != null) {
            state.appendIncoming(result);
        }

    }

    private static boolean isErrorCode(int code) {
        boolean result;
        if (code != 33 && code != 35 && code != 36 && code != 38 && code != 39) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
