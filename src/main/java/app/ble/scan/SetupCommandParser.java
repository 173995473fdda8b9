package app.ble.scan;

import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommandType;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class SetupCommandParser {

    private static String typeKey = "";
    private static final Map<SetupCommandType, Class<? extends SetupCommand>> COMMAND_TYPES;

    static {
        typeKey = codec.decodeWithStringCipher(typeKey, 'ô', '\u0005');
        COMMAND_TYPES = new HashMap<>();
        COMMAND_TYPES.put(SetupCommandType.PERSONALIZE, Personalize.class);
        COMMAND_TYPES.put(SetupCommandType.CDM, RunCdmSession.class);
        COMMAND_TYPES.put(SetupCommandType.POLL, PollForMoreData.class);
        COMMAND_TYPES.put(SetupCommandType.AKE, AkeCommand.class);
    }

    private static SetupCommandType parseType(String json) {
        return SetupCommandType.valueOf(new JsonParser().parse(json).getAsJsonObject().get(codec.decodeWithStringCipher("", 'å', '\u0005')).getAsString());
    }

    public static SetupCommand parseCommand(String json) {
        SetupCommandType commandType = parseType(json);
        Class<? extends SetupCommand> commandClass = COMMAND_TYPES.get(commandType);
        if (commandClass == null) {
            throw new IllegalArgumentException(new StringBuilder(codec.decodeWithStringCipher("", '\'', '\u0004')).append(commandType).toString());
        }
        return new Gson().fromJson(json, commandClass);
    }
}
