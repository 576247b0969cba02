# Stand-in for a sound card (BeatBox), started by stubs/asound.conf:
# reads raw 44100 Hz 16-bit stereo samples from its standard input and adds
# them to the file its argument names, at the pace a card plays them; time
# without input is not made up for afterwards.
import sys
import time

RATE = 44100 * 2 * 2  # bytes a second

out = open(sys.argv[1], 'ab', buffering=0)
played = time.monotonic()  # when what was written has been played
while True:
    data = sys.stdin.buffer.read1(RATE // 10)
    if not data:
        break
    out.write(data)
    played = max(played, time.monotonic()) + len(data) / RATE
    time.sleep(max(0, played - time.monotonic()))
