/*
 * The audio output codecUtils' player thread writes to: 16-bit PCM at 48 kHz, interleaved when
 * stereo. On this machine it is the stand-in in audio_output.c.
 */
#ifndef AUDIO_OUTPUT_H
#define AUDIO_OUTPUT_H

#include <stddef.h>

void audio_output_open(void);
void audio_output_write(const short *pcm, size_t samples);
void audio_output_close(void);

#endif
