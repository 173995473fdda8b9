package app.ble.scan;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of APDU commands that can be parsed from hexadecimal string commands.
 */
public class ApduCommandList {

  public static ApduCommandList fromHexStrings(List<String> hexStringList) {
    ApduCommandList list = new ApduCommandList();
    for (String hexStringCommand : hexStringList) {
      list.add(ApduCommand.parseHexString(hexStringCommand));
    }
    return list;
  }

  private final List<ApduCommand> commands = new ArrayList<>();

  /**
   * Add an APDU command to this list.
   *
   * @param command the APDU command to be added.
   */
  public void add(ApduCommand command) {
    commands.add(command);
  }

  /**
   * If this ApduCommandList does not contain any commands.
   *
   * @return true if the list is empty.
   */
  public boolean isEmpty() {
    return commands.isEmpty();
  }

  /**
   * Clears all commands from this list.
   */
  public void clear() {
    commands.clear();
  }

  /**
   * Returns an read-only list of APDU commands in this list.
   *
   * @return list of APDU commands.
   */
  public List<ApduCommand> getCommands() {
    return Collections.unmodifiableList(commands);
  }
}
