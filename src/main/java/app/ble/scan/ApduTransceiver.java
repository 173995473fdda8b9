/*
 * Both transceiver methods report status SW_6A81 through SecureException.throwError and carry out
 * no transfer. None of their parameters are read.
 */
package app.ble.scan;

public class ApduTransceiver {

   public void transmit(byte[] nad, short format, short rfu, byte[] cmd,
                        short cmdLen, short respLen, short sw, short reTxInProgress) {

      SecureException.throwError(StatusCodes.SW_6A81);

   }

   public short receive(byte[] commandBuffer, short commandOffset, byte[] responseBuffer, short responseOffset,
                        short responseLength, short sw, short reTxInProgress, short maxGetDataAPDUBytes) {

      SecureException.throwError(StatusCodes.SW_6A81);

      // Reached only if throwError returns without throwing.
      return 0;
   }


}
