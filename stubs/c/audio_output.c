/*
 * Stand-in for the device's audio output (the music stream the player thread of codecUtils plays
 * through). This machine has none: when the environment variable AUDIO_OUTPUT_FILE names a file,
 * the PCM the player drains is appended there as 16-bit little-endian samples (48 kHz,
 * interleaved when stereo); otherwise it is discarded.
 */
#include <stdio.h>
#include <stdlib.h>
#include "audio_output.h"

static FILE *out;

void audio_output_open(void)
{
    const char *path = getenv("AUDIO_OUTPUT_FILE");
    if (path != NULL && *path != '\0') {
        out = fopen(path, "ab");
    }
}

void audio_output_write(const short *pcm, size_t samples)
{
    size_t i;
    if (out == NULL) {
        return;
    }
    for (i = 0; i < samples; i++) {
        fputc(pcm[i] & 0xff, out);
        fputc((pcm[i] >> 8) & 0xff, out);
    }
    fflush(out);
}

void audio_output_close(void)
{
    if (out != NULL) {
        fclose(out);
        out = NULL;
    }
}
