#version 150

uniform sampler2D DiffuseSampler;

// Vibrance saturates dull colours more than vivid ones; Saturation scales all colour; Contrast spreads around mid grey.
uniform float Vibrance;
uniform float Saturation;
uniform float Contrast;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 color = texture(DiffuseSampler, texCoord).rgb;
    float luma = dot(color, vec3(0.2126, 0.7152, 0.0722));
    float chroma = max(color.r, max(color.g, color.b)) - min(color.r, min(color.g, color.b));
    color = mix(vec3(luma), color, Saturation + Vibrance * (1.0 - chroma));
    color = (color - 0.5) * (1.0 + Contrast) + 0.5;
    fragColor = vec4(clamp(color, 0.0, 1.0), 1.0);
}
